/*
 * Works like the plain Restore store but under its own cache key, so the two histories stay
 * separate. Adding a channel that is already present moves it to the end of the order instead of
 * leaving it in place. It can also look a channel up by its plid. All public methods are
 * synchronized on the single lazily created instance.
 */
package stb;

import framework.cache.impl.SerializationCache;
import framework.storage.dir.DirType;
import framework.storage.dir.DirectoryManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import stb.model.PlayChannel;

public class StudyReordRestore implements IRestore  {
    private static final String RESTORE = "restore_study";
    SerializationCache<LinkedHashSet<PlayChannel>> cacheOperate = new SerializationCache<LinkedHashSet<PlayChannel>>(DirectoryManager.getInstance().getDir(DirType.USER));
    LinkedHashSet<PlayChannel> mList;

    public static StudyReordRestore getInstance()
    {
        return Holder.instance;
    }

    private static class Holder
    {
        static StudyReordRestore instance = new StudyReordRestore();
    }

    private StudyReordRestore()
    {
        // The disk copy is read only here; after this the in-memory set is the source, and each
        // change rewrites the whole set to the cache.
        mList = cacheOperate.get(RESTORE);
        if (mList == null) {
            mList = new LinkedHashSet<>();
        }
    }


    @Override
    public synchronized List<PlayChannel> getHistoryChannel() {
        return new ArrayList<PlayChannel>(mList);
    }

    @Override
    public synchronized void setHistoryChannel(PlayChannel channel) {
        // re-insert so the channel moves to the end of the history order
        if (isRestore(channel)) {
            // Example: for the order A, B, C, adding A removes it and appends it again, giving B,
            // C, A.
            mList.remove(channel);
        }
        mList.add(channel);
        cacheOperate.asyncPut(RESTORE, mList);
    }

    @Override
    public synchronized void removeChannel(PlayChannel channel) {
        mList.remove(channel);
        cacheOperate.asyncPut(RESTORE, mList);
    }

    @Override
    public synchronized boolean isRestore(PlayChannel channel) {
        return mList.contains(channel);
    }

    /**
     * Scans in insertion order and returns the first entry whose plid equals pId, or null when
     * none matches.
     */
    public synchronized PlayChannel getChannel(int pId) {

        if (mList != null) {
            for (PlayChannel c : mList) {
                if (c.getPlid() == pId) {
                    return c;
                }
            }
        }


        return null;
    }


}
