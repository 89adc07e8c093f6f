/*
 * Callback for a tap or a long press on an InstanceModel.
 */
package app.shared;

import com.melvevo.lemmy.ui.instance.InstanceModel;

public interface InstanceSelectionListener {

    void onInstanceSelected(InstanceModel instance);

    void onInstanceLongClicked(InstanceModel instance);

}
