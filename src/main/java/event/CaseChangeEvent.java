package event;

/**
 * 案例改变（新增/编辑/删除）
 */
public class CaseChangeEvent {
}
