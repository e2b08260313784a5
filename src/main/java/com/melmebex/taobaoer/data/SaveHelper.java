package com.melmebex.taobaoer.data;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectOutputStream;

public class SaveHelper {

    /**
     * Serialises object into the app's private file fileName, replacing what it held.
     */
    public void saveObject(Context context, Object object, String fileName) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        }
    }
}
