/* Stand-in for ezy.boost.update 1.x's ICheckAgent (not served by the registry): how an IUpdateChecker hands back the
 * check answer. */
package ezy.boost.update;

public interface ICheckAgent {
    /** The raw check answer, passed on to the IUpdateParser. */
    void setInfo(String info);
}
