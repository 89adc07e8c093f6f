/*
 * Loads local images through a MediaLoader, one page per call, and publishes the combined list in
 * localImages.
 */
package localimages;

import app.data.listing.MediaLoader;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.search.ResultCallback;

import com.melvevo.reddit.models.reddit.LocalImageModel;

import java.util.ArrayList;
import java.util.List;

public class LocalImagesViewModel extends ViewModel {
   MediaLoader imageLoader;
   public MutableLiveData<List<LocalImageModel>> localImages = new MutableLiveData<>();

   public MutableLiveData<List<LocalImageModel>> getLocalImages() {
      return this.localImages;
   }

   public void loadImages(final boolean append) {
      // Only an append with an existing loader advances it with nextPage; the first call, or any
      // non-append call, starts over with a new MediaLoader.
      if(append && this.imageLoader != null) {
         this.imageLoader.nextPage();
      } else {
         this.imageLoader = new MediaLoader();
      }

      this.imageLoader.load(new ResultCallback<LocalImageModel>() {
         @Override
         public void onError(Exception e) {
            e.printStackTrace();
         }

         @Override
         public void onReceived(List<LocalImageModel> images) {
            List<LocalImageModel> current = LocalImagesViewModel.this.localImages.getValue();
            // Start a fresh list unless a further page is being appended
            if(current == null || !append) {
               current = new ArrayList<>();
            }

            // Example: a first load of 20 followed by an append of 20 yields 40 items. On append,
            // the list object already in the LiveData is grown in place and then set again.
            current.addAll(images);
            LocalImagesViewModel.this.localImages.setValue(current);
         }
      });
   }
}
