package infoview;

import android.view.View;

import com.melvevo.reddit.models.generic.ImageModel;

/**
 * A view that shows the title and description of an image.
 */
public interface InfoView {

    View getView();

    void setInfo(ImageModel model);

    void setParentClickListener(View.OnClickListener listener);
}
