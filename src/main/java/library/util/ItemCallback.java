package library.util;

/**
 * Callback for a list item (a click or a result that carries one item).
 * <p>
 * The screens and their adapters name the one method differently (onItemClick, onCallback, onItem,
 * call, accept, onClick). An implementation overrides one of them; each of the others hands the item on to
 * the next, so whichever name an adapter calls reaches the one the screen overrode.
 */
public interface ItemCallback<T> {

    default void onItemClick(T item) {
        onCallback(item);
    }

    default void onCallback(T item) {
        onItem(item);
    }

    default void onItem(T item) {
        call(item);
    }

    default void call(T item) {
        accept(item);
    }

    default void accept(T item) {
        onClick(item);
    }

    default void onClick(T item) {
        onItemClick(item);
    }
}
