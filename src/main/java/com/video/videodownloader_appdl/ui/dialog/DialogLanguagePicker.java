/*
 * Shows a list of supported languages and applies the one the user taps. initArg stores the
 * listener and the current locale tag, initBinding inflates the layout, and initUi fills a
 * RecyclerView with the languages and passes the current tag to the adapter. On selection, the
 * listener, used as a MainActivityAware, supplies the activity handed to applyLanguage, and the
 * dialog then closes.
 */
package com.video.videodownloader_appdl.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.video.videodownloader_appdl.R;
import com.video.videodownloader_appdl.ui.activity.MainActivity;
import com.video.videodownloader_appdl.ui.base.BaseDialog;
import com.video.videodownloader_appdl.utils.LocaleHelper;

import app.dialog.LanguageAdapter;
import dialog.LanguagePickerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.listeners.MainActivityAware;

@Keep
public class DialogLanguagePicker extends BaseDialog {

    private LanguagePickerListener listener;
    private String currentTag;

    public DialogLanguagePicker(Context context, LanguagePickerListener languagePickerListener) {
        super(context, languagePickerListener);
    }

    @Override
    public void initArg(Context mContext, Object... objArgs) {
        // There is no length or type check here: objArgs must hold a LanguagePickerListener at
        // index 0, or this line throws.
        this.listener = (LanguagePickerListener) objArgs[0];
        // The tag is read once here, so it reflects the locale at the time the arguments are set.
        this.currentTag = LocaleHelper.getCurrentLocaleTag();
    }

    @Override
    public View initBinding() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_language_picker, null);
    }





    @Override
    public void initUi(View view) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RecyclerView recyclerView = view.findViewById(R.id.rv_languages);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each map entry becomes a two-element array of key and value, and the list order follows
        // the map's iteration order.
        List<String[]> langs = new ArrayList<>();
        for (Map.Entry<String,String> e : LocaleHelper.getSupportedLanguages().entrySet()) {
            langs.add(new String[]{e.getKey(), e.getValue()});
        }

        LanguageAdapter adapter = new LanguageAdapter(langs, currentTag, tag -> {
            // With no listener the language is not applied, but the dialog still closes.
            if (listener != null) {
                MainActivityAware aware = (MainActivityAware) listener;
                MainActivity.applyLanguage(aware.activity, tag);
            }
            dismiss();
        });

        recyclerView.setAdapter(adapter);
    }
}
