/*
 * Event object carrying the id and name of the newly chosen music.
 */
package com.peltebex.invitation_card.event;

/**
 * 背景音乐变更
 */
public class MusicChangeEvent {
    public String id;
    public String name;

    public MusicChangeEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
