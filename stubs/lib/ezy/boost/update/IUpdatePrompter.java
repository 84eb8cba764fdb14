/* Stand-in for ezy.boost.update 1.x's IUpdatePrompter (not served by the registry): asks the user about an available update. */
package ezy.boost.update;

public interface IUpdatePrompter {
    void prompt(IUpdateAgent agent);
}
