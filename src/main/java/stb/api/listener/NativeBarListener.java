/*
 * Callback for a selection, receiving the chosen index and its title.
 */
package stb.api.listener;

public abstract class NativeBarListener {
  public abstract void onSeleced(int index,String title);	
}
