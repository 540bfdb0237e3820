// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk), whose native core does not load off-device and whose cloud can't be had here.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM cloud, in this process: groups with their members and stored messages, each user's
 * conversation list with unread counts, and the clients that are logged in. A message sent to a
 * group is stored, counted as unread for every other member, and handed at once to each member
 * that is logged in. The public methods are the cloud's server-side API, for a backend that seats
 * the parties of a session in its group or sends a message in its own name.
 *
 * <p>Groups are open: a user who sends to a group, or reads its history, becomes a member, and a
 * group that does not exist yet is created by that first use.
 */
public final class IMCloud {

    /** A logged-in client, told of what reaches its user. */
    interface Connection {
        void onNewMessage(V2TIMMessage msg);

        void onConversationChanged(V2TIMConversation conversation);
    }

    private static final class Group {
        final String id;
        String name;
        String faceUrl;
        final Set<String> members = new LinkedHashSet<>();
        final List<V2TIMMessage> messages = new ArrayList<>();

        Group(String id) {
            this.id = id;
        }
    }

    private static final IMCloud INSTANCE = new IMCloud();

    private final Map<String, Group> groups = new HashMap<>();
    /** For each user, the groups in that user's conversation list and the unread count of each. */
    private final Map<String, Map<String, Integer>> lists = new HashMap<>();
    private final Map<String, Connection> online = new HashMap<>();
    private long seq;

    private IMCloud() {
    }

    public static IMCloud get() {
        return INSTANCE;
    }

    /** Creates the group if needed, names it, and makes the given users members. */
    public void createGroup(String groupID, String name, String faceUrl, String... memberIDs) {
        synchronized (this) {
            Group group = group(groupID);
            group.name = name;
            group.faceUrl = faceUrl;
            for (String member : memberIDs) {
                join(group, member);
            }
        }
    }

    /** Sends a text message to the group in the name of fromUserID. */
    public V2TIMMessage sendGroupTextMessage(String fromUserID, String groupID, String text) {
        return send(fromUserID, groupID, text, null);
    }

    /** Sends a custom message to the group in the name of fromUserID. */
    public V2TIMMessage sendGroupCustomMessage(String fromUserID, String groupID, byte[] data) {
        return send(fromUserID, groupID, null, data);
    }

    V2TIMMessage send(String fromUserID, String groupID, String text, byte[] data) {
        List<Runnable> deliveries = new ArrayList<>();
        V2TIMMessage msg;
        synchronized (this) {
            Group group = group(groupID);
            join(group, fromUserID);
            msg = new V2TIMMessage(++seq, fromUserID, groupID, System.currentTimeMillis() / 1000, text, data);
            group.messages.add(msg);
            for (String member : group.members) {
                boolean own = member.equals(fromUserID);
                Map<String, Integer> list = list(member);
                Integer unread = list.get(groupID);
                list.put(groupID, (unread == null ? 0 : unread) + (own ? 0 : 1));
                Connection connection = online.get(member);
                if (connection != null) {
                    V2TIMConversation conversation = conversation(member, group);
                    deliveries.add(() -> {
                        if (!own) connection.onNewMessage(msg);
                        connection.onConversationChanged(conversation);
                    });
                }
            }
        }
        for (Runnable delivery : deliveries) {
            delivery.run();
        }
        return msg;
    }

    synchronized void connect(String userID, Connection connection) {
        online.put(userID, connection);
    }

    synchronized void disconnect(String userID, Connection connection) {
        online.remove(userID, connection);
    }

    /** The user's conversations, the one with the newest message first. */
    synchronized List<V2TIMConversation> conversations(String userID) {
        List<Group> listed = new ArrayList<>();
        for (String groupID : list(userID).keySet()) {
            listed.add(groups.get(groupID));
        }
        Collections.sort(listed, (a, b) -> Long.compare(last(b).seq, last(a).seq));
        List<V2TIMConversation> result = new ArrayList<>();
        for (Group group : listed) {
            result.add(conversation(userID, group));
        }
        return result;
    }

    /** Takes the group's conversation out of the user's list; false if it was not there. */
    synchronized boolean deleteConversation(String userID, String groupID) {
        return list(userID).remove(groupID) != null;
    }

    /** Sets the user's unread count of the group to 0 and tells the user's client. */
    void markRead(String userID, String groupID) {
        Connection connection;
        V2TIMConversation conversation;
        synchronized (this) {
            Map<String, Integer> list = list(userID);
            Integer unread = list.get(groupID);
            if (unread == null || unread == 0) return;
            list.put(groupID, 0);
            connection = online.get(userID);
            conversation = conversation(userID, groups.get(groupID));
        }
        if (connection != null) connection.onConversationChanged(conversation);
    }

    /** The group's messages, newest first, read by a user who thereby joins the group. */
    synchronized List<V2TIMMessage> history(String userID, String groupID) {
        Group group = group(groupID);
        join(group, userID);
        List<V2TIMMessage> messages = new ArrayList<>(group.messages);
        Collections.reverse(messages);
        return messages;
    }

    private Group group(String groupID) {
        Group group = groups.get(groupID);
        if (group == null) {
            group = new Group(groupID);
            groups.put(groupID, group);
        }
        return group;
    }

    /** A new member of a group that already has messages gets its conversation, with the others' messages unread. */
    private void join(Group group, String userID) {
        if (!group.members.add(userID) || group.messages.isEmpty()) return;
        int unread = 0;
        for (V2TIMMessage msg : group.messages) {
            if (!msg.getSender().equals(userID)) unread++;
        }
        list(userID).put(group.id, unread);
    }

    private Map<String, Integer> list(String userID) {
        Map<String, Integer> list = lists.get(userID);
        if (list == null) {
            list = new HashMap<>();
            lists.put(userID, list);
        }
        return list;
    }

    private static V2TIMMessage last(Group group) {
        return group.messages.get(group.messages.size() - 1);
    }

    private V2TIMConversation conversation(String userID, Group group) {
        String name = group.name == null || group.name.isEmpty() ? group.id : group.name;
        return new V2TIMConversation(group.id, name, group.faceUrl, list(userID).get(group.id), last(group));
    }
}
