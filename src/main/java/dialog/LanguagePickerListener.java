package dialog;

/**
 * What the language picker is given by its opener: the holder of the main activity
 * (app.listeners.MainActivityAware) that the chosen language is applied to.
 */
public interface LanguagePickerListener {
}
