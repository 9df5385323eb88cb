/*
 * Serializable game task made of an id, name, description text, type, reward amount, reward type
 * and an int status; every field except status is a string.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class GameTaskBean implements Serializable {
    /**
     * {
     * "id": "3",
     * "name": "升级游戏",
     * "content": "每日上线就可以任务，赚取35点数",
     * "type": "1",
     * "reward_num": "35",
     * "reward_type": "2",
     * "status": 0
     * }
     */

    public String id;
    public String name;
    public String content;
    public String type;
    public String reward_num;
    public String reward_type;
    public int status;
}
