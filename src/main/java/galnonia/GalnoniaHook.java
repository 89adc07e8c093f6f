/*
 * Change callback, empty here, which the presenter runs whenever loading turns off.
 */
package galnonia;

public class GalnoniaHook {
   public void onChanged() {
   }
}
