/*
 * Declares a package-private AsyncTask that takes string arguments and yields a string result off
 * the main thread.
 */
package com.qualedor.widgetgames.encryption;

import android.os.AsyncTask;

class BackgroundTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... address) {
        throw new AbstractMethodError();
    }

}
