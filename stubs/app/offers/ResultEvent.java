package app.offers;

/**
 * Stand-in for the monetization helper's result type, which can't be had here: either a Success
 * carrying data or a Failure carrying the error.
 */
public abstract class ResultEvent<T> {

    private ResultEvent() {
    }

    public static final class Success<T> extends ResultEvent<T> {

        public final T data;

        public Success(T data) {
            this.data = data;
        }
    }

    public static final class Failure<T> extends ResultEvent<T> {

        public final Throwable error;

        public Failure(Throwable error) {
            this.error = error;
        }
    }
}
