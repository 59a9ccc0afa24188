package de.pritatia.ifi.pms.cep.tsa.time.constraints.enums;

/**
 * Comparison operator of a temporal constraint; toString gives its symbol.
 */
public enum BinaryComparisonOperator
{
    LESS("<"),
    LESS_EQUAL("<="),
    EQUAL("="),
    GREATER_EQUAL(">="),
    GREATER(">"),
    NOT_EQUAL("!=");

    private final String symbol;

    private BinaryComparisonOperator(String symbol)
    {
        this.symbol = symbol;
    }

    /**
     * Prints the symbol, e.g. "<" for LESS, so valueOf cannot parse toString's output.
     */
    @Override
    public String toString()
    {
        return symbol;
    }
}
