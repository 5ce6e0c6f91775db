package com.sky.manhua.tool;

import com.sky.manhua.entity.DingUser;
import com.sky.manhua.entity.MUrl;
import com.sky.manhua.entity.SmallNote;
import com.sky.manhua.entity.TaskInfo;

import java.util.List;

/**
 * Loaders of the likes (dings) of an article, the small notes and messages, the rankings, the
 * task list and a work's status. List answers are read as UserApi reads them.
 */
public class DingApi extends AppApi {
    private List<DingUser> data;

    public interface LoadCallback {
        void dataBack(SmallNote entity);
    }

    public interface WorkDetailCallback {
        void dataBack(String url, List<?> list);
    }

    public static class LoadTask extends UserApi.LoadTask {
        public LoadTask(String url, UserApi.Parser parser) {
            super(url, null, parser);
        }
    }

    public static class TaskInfoTask extends LoadTask {
        public TaskInfoTask(String url, UserApi.Parser parser) {
            super(url, parser);
        }
    }

    /** The users who liked the last page loaded by loadDingsData. */
    public List<DingUser> getData() {
        return data;
    }

    /** One page of the users who liked articleId (perPage -1: the server's page size). */
    public UserApi.LoadTask loadDingsData(int articleId, int page, int perPage, ApiHandler apiHandler) {
        return request(MUrl.API_V2 + "/articles/" + articleId + "/dings", new Reader() {
            public Object read(String body) {
                data = UserApi.parseList(body, DingUser.class);
                return data;
            }
        }, apiHandler, "page", page, "per_page", perPage > 0 ? perPage : null);
    }

    /** type: the item class, or the name of an entity class (looked up when the answer is read). */
    private static UserApi.Parser listParser(final String url, final Object type, final WorkDetailCallback callback) {
        return new UserApi.Parser() {
            public Object parse(String body) {
                Class<?> c = type instanceof Class ? (Class<?>) type : UserApi.entity((String) type);
                return UserApi.parseList(body, c);
            }

            public void deliver(Object result, String error) {
                callback.dataBack(url, (List<?>) result);
            }
        };
    }

    public LoadTask loadMsgMsg(String url, WorkDetailCallback callback) {
        return (LoadTask) new LoadTask(url, listParser(url, "Pager", callback)).start();
    }

    public LoadTask loadWorkDetail(String url, WorkDetailCallback callback) {
        return (LoadTask) new LoadTask(url, listParser(url, "ArticleStatus", callback)).start();
    }

    public TaskInfoTask getTaskInfoList(String url, WorkDetailCallback callback) {
        return (TaskInfoTask) new TaskInfoTask(url, listParser(url, TaskInfo.class, callback)).start();
    }

    public LoadTask loadSmallNote(String url, final LoadCallback callback) {
        return (LoadTask) new LoadTask(url, new UserApi.Parser() {
            public Object parse(String body) {
                return UserApi.parseObject(body, SmallNote.class);
            }

            public void deliver(Object result, String error) {
                callback.dataBack((SmallNote) result);
            }
        }).start();
    }

    /** A ranking page; the screen reads the answer text. */
    public LoadTask loadRankingData(String url, UserApi.LoadCallback<String> callback) {
        return (LoadTask) new LoadTask(url, UserApi.textParser(callback)).start();
    }

    /** Newer home articles with their mates; the screen reads the answer text. */
    public LoadTask loadNewArticlesWithMate(String url, UserApi.LoadCallback<String> callback) {
        return (LoadTask) new LoadTask(url, UserApi.textParser(callback)).start();
    }
}
