package de.pritatia.ifi.pms.cep.event_mill.execution.program;

/**
 * The states of an {@link ExecutableProgram}.
 *
 * <table border="1" width="100%" cellpadding="3">
 *     <thead>
 *         <tr bgcolor="#CCCCFF">
 *             <th align="left" title="The state the following actions will start from">start state</th>
 *             <th align="left" title="The state the executable program will be in after the action is executed">end state</th>
 *             <th align="left" title="Name of the action causing the state transition">action</th>
 *             <th align="left" title="Short descriptions of the actions effects">meaning</th>
 *         </tr>
 *     </thead>
 *     <tbody>
 *         <tr>
 *             <td align="center">---</td>
 *             <td align="center">{@link #CREATED}</td>
 *             <td align="center">{@link ExecutableProgram#lock()}</td>
 *             <td>
 *                 The program is locked. This lock is required to run the program.
 *             </td>
 *         </tr>
 *         <tr>
 *             <td align="center">{@link #DELETING}</td>
 *             <td align="center">---</td>
 *             <td align="center">---</td>
 *             <td>
 *                 The program is about to be deleted. No further lifecycle actions may be performed on
 *                 it.
 *             </td>
 *         </tr>
 *         <tr>
 *             <td align="center">{@link #CREATED}</td>
 *             <td align="center">{@link #INITIALIZED}</td>
 *             <td align="center">{@link ExecutableProgram#init()}</td>
 *             <td>
 *                 The static buffers (for static not externally supplied data) are initialized by the queries
 *                 in the program's initialize queries sets.
 *             </td>
 *         </tr>
 *         <tr>
 *             <td align="center">{@link #INITIALIZED}</td>
 *             <td align="center">---</td>
 *             <td align="center">{@link ExecutableProgram#unlock()}</td>
 *             <td>
 *                 The program is unlocked
 *             </td>
 *         </tr>
 *         <tr>
 *             <td align="center">{@link #INITIALIZED}</td>
 *             <td align="center">{@link #RUNNING}</td>
 *             <td align="center">{@link ExecutableProgram#run()}</td>
 *             <td>
 *                 The program is started.
 *             </td>
 *         </tr>
 *         <tr>
 *             <td align="center">{@link #RUNNING}</td>
 *             <td align="center">{@link #INITIALIZED}</td>
 *             <td align="center">{@link ExecutableProgram#stop()}</td>
 *             <td>
 *                 The program is stopped.
 *             </td>
 *         </tr>
 *     </tbody>
 * </table>
 *
 */
public enum ExecutableProgramState {
    CREATING,
    CREATED,
    INITIALIZED,
    RUNNING,
    DELETING
}
