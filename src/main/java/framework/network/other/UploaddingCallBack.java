/*
 * Receives cumulative bytes written and the total size for one uploaded file.
 */
package framework.network.other;

import java.io.File;

public interface UploaddingCallBack{
    public void progress(File uploadedFile,long current,long total);
}
