package app.ui.callbacks;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.b_2;

import app.contract.ResultContract;

/**
 * The input must already be an Intent. The result wraps the returned intent together with the
 * result code.
 */
public final class IntentResultContract extends ResultContract {
    @Override
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        return (Intent) input;
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        return new b_2(intent, resultCode);
    }
}
