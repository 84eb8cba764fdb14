/* Stand-in for ezy.boost.update 1.x's IUpdateParser (not served by the registry): turns the check answer into an UpdateInfo. */
package ezy.boost.update;

public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
