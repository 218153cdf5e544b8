package app.item;

/**
 * Row of an ItemAdapter; its view type picks the view holder class and layout in the registry.
 */
public interface AdapterItem {

  int getViewType();

}
