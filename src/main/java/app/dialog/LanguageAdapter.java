/*
 * Backs a RecyclerView of language choices. The list of {tag, name} arrays and the current tag are
 * fixed at construction. Each bind shows the name, marks the row whose tag equals the current one
 * (selected state plus a visible check), and sets a click that reports that row's tag.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.videodownloader_appdl.R;

import java.util.List;

/**
 * Rows of the language picker: each row is {tag, name}; the current language is marked, and a tap
 * hands the row's tag to the listener.
 */
public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {
    public interface OnLanguageSelected {
        void onSelected(String tag);
    }

    /**
     * Each array needs at least two entries: [0] is the tag that is compared and reported, [1] is
     * the shown name. A shorter array throws on bind.
     */
    private final List<String[]> languages;
    /**
     * A null current tag marks no row, because equals(null) is false.
     */
    private final String currentTag;
    private final OnLanguageSelected listener;

    public LanguageAdapter(List<String[]> languages, String currentTag, OnLanguageSelected listener) {
        this.languages = languages;
        this.currentTag = currentTag;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String[] language = languages.get(position);
        holder.name.setText(language[1]);
        holder.itemView.setSelected(language[0].equals(currentTag));
        // INVISIBLE rather than GONE keeps the check's space in every row.
        holder.check.setVisibility(language[0].equals(currentTag) ? View.VISIBLE : View.INVISIBLE);
        // Set on every bind because a recycled holder shows a different row; the lambda captures
        // this row's array, so the click reports its tag.
        holder.itemView.setOnClickListener(v -> listener.onSelected(language[0]));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_language_name);
            check = itemView.findViewById(R.id.tv_language_check);
        }
    }
}
