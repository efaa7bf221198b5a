package unnamed;

/** A unit of work that is started and later stopped. */
abstract class Task {
    abstract void start();

    abstract void stop();
}
