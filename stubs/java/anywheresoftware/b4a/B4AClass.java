// Stand-in for the B4A runtime's class-module interface: written from this app's callers.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    /** Base of the class modules: keeps the BA the instance was initialised with. */
    abstract class ImplB4AClass implements B4AClass {
        protected BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the caller module's current activity, or the class's own BA when there is none. */
        public BA getActivityBA() {
            return ba == null ? null : ba.getActivityBA();
        }
    }
}
