/*
 * Wraps one script so MessageHub can post it and call evaluate again later.
 */
package app.chat;

public final class EvaluateJsTask implements Runnable {
    public final String script;
    public EvaluateJsTask(String script) {
        this.script = script;
    }
    @Override
    public final void run() {
        MessageHub.evaluate(script);
    }
}
