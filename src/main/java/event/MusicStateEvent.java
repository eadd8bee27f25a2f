/*
 * state is stored as given; values other than 0 and 1 are not rejected.
 */
package event;

/**
 * 背景音乐状态：0 暂停，1 播放
 */
public class MusicStateEvent {

    public int state;

    public MusicStateEvent(int state) {
        this.state = state;
    }
}
