package de.pritatia.ifi.bio.kluge.utils.io.reader.hooks;

import java.io.File;
import java.io.IOException;

/**
 * Line separated hooked file reader 
 * 
 *
 */
public abstract class LineHookProcessor extends HookedFileReader {

    /**
     * Collects characters across buffer flushes, so a line may span several full-buffer calls.
     */
    protected StringBuilder line = new StringBuilder();
    /**
     * Kept across buffer flushes, so a two-byte line break split between two flushes ends one line.
     */
    private int lastNewlineTriggerByte = -1;
    /**
     * Create a line-based {@link HookedFileReader}.
     * Parameter given here might only be important for extended classes (i.e. NOT for this class).
     * No reading starts at this point (reading starts with {@link #run()})
     * 
     * @param f file to read
     * @param bufferSize size of the buffer. The external feed/input buffer size can be much lower. It should just fit the expected line-sizes in the file (called lines)
     * @throws IOException (in case the file did not exist)
     */
    public LineHookProcessor(final File f, final int bufferSize) throws IOException {
        // The parent constructor calls getInitialState, which here needs no fields of this class.
        super(f, bufferSize);
        // Lines are cut only when the buffer fills or at EOF, never on a newline trigger, so the
        // buffer must hold at least one byte.
        registerHook(HookState.SINGLE_STATE, HookState.FB, (x, y, z) -> processBuffer(x, y, z));
        // Without this hook, bytes left in the buffer at the end of the file would never be turned
        // into lines.
        registerHook(HookState.SINGLE_STATE, HookState.EOF, (x, y, z) -> processBuffer(x, y, z));
    }
    
    /**
     * No states needed here
     */
    @Override
    public HookState getInitialState() {
        return HookState.SINGLE_STATE;
    }
    
    public void processBuffer(final HookBuffer b, final  HookState cur, final int trigger) {
        int i;
        // getByte() clears the buffer when it runs out, leaving it ready for the next bytes.
        while((i = b.getByte()) != -1) {
            
            // 1. If the current char is no newline one we just append it to the current line and continue
            // 2. Else the line ends, unless the char completes a two-byte line break, which is ignored
            if (!HookState.CR.equals(i) && !HookState.LF.equals(i)) {
                // Each byte becomes one char, so multi-byte encodings are not decoded.
                this.line.append((char)i);
                lastNewlineTriggerByte = -1;
            } else {
                 // An LF right after a CR is skipped, so that pair yields one line,
                 // while two equal breaks in a row yield an empty line.
                 if(!HookState.LF.equals(i) || !(HookState.CR.equals(lastNewlineTriggerByte))) {
                    processLine(line.toString());
                    line.setLength(0);
                    lastNewlineTriggerByte = i;
                 } else {
                    lastNewlineTriggerByte = -1;
                 }
            }
        }
        // A last line without a line break ends at EOF.
        if (HookState.EOF.equals(trigger) && line.length() > 0) {
            processLine(line.toString());
            line.setLength(0);
        }
    }
    
    /**
     * Called once per completed line, without the line break characters.
     */
    public abstract void processLine(final String line);

}
