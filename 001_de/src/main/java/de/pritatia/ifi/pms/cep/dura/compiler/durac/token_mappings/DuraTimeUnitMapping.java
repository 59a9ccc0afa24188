/*
 * Converts duration tokens to milliseconds. Each constant pairs a regular expression for the unit
 * text with that unit's factor to milliseconds.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.durac.token_mappings;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;
import de.pritatia.ifi.pms.cep.dura.compiler.exceptions.UnexpectedTokenException;

public enum DuraTimeUnitMapping {
    DAY("days?", 86400000),
    HOUR("hours?", 3600000),
    MINUTE("min", 60000),
    SECOND("sec", 1000),
    MS("ms", 1);

    private final int factorToMs;
    private final String name;

    DuraTimeUnitMapping(String name, int factor){
        this.factorToMs = factor;
        this.name = name;
    }

    /**
     * Tests the whole token text against each pattern in declaration order and returns the first
     * match. So "day" and "days" both give DAY, while "minutes" matches no pattern and throws
     * UnexpectedTokenException.
     */
    public static DuraTimeUnitMapping fromToken(DuraTree token){
        assert(token.getType() == 67);
        String name = token.getText();
        for(DuraTimeUnitMapping timeunit: DuraTimeUnitMapping.values()){
            if(name.matches(timeunit.name)) return timeunit;
        }
        throw new UnexpectedTokenException(token);
    }

    /**
     * Each child is a unit token whose first child holds the number. For example, 1 hour and 30
     * min sum in a float to 3600000 + 30 × 60000 = 5400000, which is then rounded to a long.
     */
    public static long tokenToDuration(DuraTree token){
        assert(token.getType() == 28);
        float duration = 0;
        for(int i = 0; i < token.getChildCount(); i++){
            DuraTree child = token.getChild(i);
            DuraTimeUnitMapping unit = DuraTimeUnitMapping.fromToken(child);
            duration += unit.factorToMs * Float.parseFloat(child.getChild(0).getText());
        }
        return de.pritatia.ifi.pms.java.math.Math.round(duration);
    }

}
