// Stand-in for Vivo push's register callback (the callers name it pushregister.ScheduleItem).
package pushregister;

public interface ScheduleItem {
    void onResult(RegisterResult registerResult);
}
