/*
 * Stand-in for the picker library's item interface (picker.view.model, not served): an item that
 * a picker wheel shows gives the text to show.
 */
package picker.view.model;

public interface PickerViewData {
    String getPickerViewText();
}
