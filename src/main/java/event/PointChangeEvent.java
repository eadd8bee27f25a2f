package event;

/**
 * 积分改变
 */
public class PointChangeEvent {
}
