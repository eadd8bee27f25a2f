package event;

/**
 * 选择的数据改变
 */
public class ChooseChangeEvent {
}
