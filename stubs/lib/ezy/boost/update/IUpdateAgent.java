/* Stand-in for ezy.boost.update 1.x's IUpdateAgent (not served by the registry): what an IUpdatePrompter sees. */
package ezy.boost.update;

public interface IUpdateAgent {
    UpdateInfo getInfo();

    /** Starts downloading UpdateInfo.url. */
    void update();
}
