/* Stand-in for ezy.boost.update 1.x's IUpdateChecker (not served by the registry): fetches the check answer for url. */
package ezy.boost.update;

public interface IUpdateChecker {
    void check(ICheckAgent agent, String url);
}
