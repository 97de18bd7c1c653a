/*
 * Contract for a store of PlayChannel entries: list them, add, remove and test membership.
 */
package stb;

import java.util.List;

import stb.model.PlayChannel;

public interface IRestore {
    List<PlayChannel> getHistoryChannel();
    void setHistoryChannel(PlayChannel channel);
    void removeChannel(PlayChannel channel);
    /**
     * 是否收藏
     */
    boolean isRestore(PlayChannel channel);
}
