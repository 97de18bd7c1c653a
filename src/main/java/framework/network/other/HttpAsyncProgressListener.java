package framework.network.other;

import java.io.File;

public interface HttpAsyncProgressListener<T> extends HttpAsyncCancelListener<T> {
    /**
     * call this when the request is loading.
     * note: callback when bigger than PERCENT loaded 
     * @param file the file being transferred
     * @param current the loaded data
     * @param total the total size of file
     */
    public void onLoading(File file,long current,long total);
    
    
    /**
     * A fraction of the total: 0.02 means 2%, so about every 20 bytes of a 1000-byte file.
     */
    public static final float PERCENT = 0.02f;
}
