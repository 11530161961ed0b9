package tasks;

/**
 * Stand-in for a Google Play services task completion source: its task is completed by the code
 * that makes the call.
 */
public class TaskSource {
    public final Task task = new Task();

    public static class Task {
        private boolean complete;
        private Object result;

        /**
         * A second call overwrites the result; Play services throws instead.
         */
        public void setResult(Object result) {
            this.result = result;
            complete = true;
        }

        public boolean isComplete() {
            return complete;
        }

        public Object getResult() {
            return result;
        }
    }
}
