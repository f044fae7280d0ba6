/*
 * Stand-in for the support library's alert dialog under the shortened name "c" (its builder "c.a")
 * that the app calls and no served package has. It hands each call on to appcompat's real
 * AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class c {

    public static class a {

        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** The message. */
        public a b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** The positive button, with the system's OK label. */
        public a a(DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** The negative button, with the system's Cancel label. */
        public a b(DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        /** The dialog. */
        public AlertDialog a() {
            return builder.create();
        }
    }
}
