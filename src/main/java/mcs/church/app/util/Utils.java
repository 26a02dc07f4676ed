/*
 * Saves and restores whole lists with Java serialization, using the given file name in the app's
 * private storage. The Context is supplied by AndroidAnnotations.
 */
package mcs.church.app.util;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Keeps lists of Serializable objects in the app's internal storage.
 */
@EBean
public class Utils {
    @RootContext
    Context mContext;

    public void SaveArrayListToInternal(String fileName, ArrayList<?> list) {
        // MODE_PRIVATE replaces any earlier file of the same name. Every element must be
        // Serializable. A failed write is only logged, so the caller cannot tell that the save
        // failed.
        try (ObjectOutputStream out = new ObjectOutputStream(mContext.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(list);
        } catch (Exception e) {
            L.i("Cannot save " + fileName + ": " + e);
        }
    }

    /**
     * Gives the saved list, or an empty one when nothing could be read.
     */
    public ArrayList<?> ReadArrayListFromInternal(String fileName) {
        try (ObjectInputStream in = new ObjectInputStream(mContext.openFileInput(fileName))) {
            // The cast is unchecked. A file that holds an object that is not a list fails here and
            // also ends in the empty list below.
            return (ArrayList<?>) in.readObject();
        } catch (Exception e) {
            // A missing file on first run, a corrupt file, or a class that no longer matches all
            // end here with an empty list, never null.
            return new ArrayList<Object>();
        }
    }
}
