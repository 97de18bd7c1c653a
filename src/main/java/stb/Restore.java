/*
 * Keeps one process-wide, insertion-ordered set of PlayChannel entries. The set is loaded once
 * from the user-directory serialization cache under a single key and written back with asyncPut
 * after each add or remove. Every public method is synchronized on the lazily created singleton.
 * Readers get the set as a new list.
 */
package stb;

import framework.cache.impl.SerializationCache;
import framework.storage.dir.DirType;
import framework.storage.dir.DirectoryManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import stb.model.PlayChannel;

public class Restore implements IRestore
{
    private static final String RESTORE = "restore";
    SerializationCache<LinkedHashSet<PlayChannel>> cacheOperate = new SerializationCache<LinkedHashSet<PlayChannel>>(DirectoryManager.getInstance().getDir(DirType.USER));
    LinkedHashSet<PlayChannel> mList;

    public static Restore getInstance()
    {
        return Holder.instance;
    }

    private static class Holder
    {
        static Restore instance = new Restore();
    }

    private Restore()
    {
        mList = cacheOperate.get(RESTORE);
        // An absent cache entry starts an empty history.
        if (mList == null) {
            mList = new LinkedHashSet<>();
        }
    }

    @Override
    public synchronized List<PlayChannel> getHistoryChannel()
    {
        // A new list, so callers can iterate it without holding the lock while the set keeps
        // changing.
        return new ArrayList<PlayChannel>(mList);
    }

    @Override
    public synchronized void setHistoryChannel(PlayChannel channel)
    {
        // An entry already present keeps its old position, because LinkedHashSet does not reorder
        // on a repeated add.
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
}
