package com.lorrono.library;

import com.lorrono.library.model.ErrorCode;
import com.lorrono.library.model.Topic;

import java.util.List;

/**
 * A page of topics (comments on comics) as the API sends it.
 */
public class TopicDataList extends ErrorCode {
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
