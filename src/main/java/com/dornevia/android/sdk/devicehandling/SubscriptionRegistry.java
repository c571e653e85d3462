package com.dornevia.android.sdk.devicehandling;

import java.util.Set;

/**
 * Per-topic subscription and read-state operations, each keyed by the topic string.
 */
public interface SubscriptionRegistry {

    Set<String> getTopics();

    void subscribe(String topic);

    void setSubscribed(String topic, boolean secured);

    void unsubscribe(String topic);

    void clearTopic(String topic);

    void markRead(String topic);

    void markUnread(String topic);
}
