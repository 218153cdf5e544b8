/*
 * Fills a view with one item at its adapter position.
 */
package ui.adapter;

public interface ViewBinder<T> {

  void bind(T item, int position);
  
}
