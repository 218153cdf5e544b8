package app.ui;

import android.view.View;

import com.cybelio.homeworkouts.extras.view.FreeGridView;

/**
 * Specializes FreeGridView.ItemBinder to String items.
 */
public interface StringGridBinder extends FreeGridView.ItemBinder<String> {

    /**
     * Binds a string item to its grid cell view.
     */
    void bind(View convertView, String item);

}
