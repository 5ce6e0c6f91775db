/*
 * Request body that names one article by article_id, alongside the token, user id and signing
 * fields inherited from BaseTokenRequest.
 */
package com.telrivo.android.data.bean;

public class ArticleIdReq extends BaseTokenRequest {
    public long article_id;

    public ArticleIdReq() {
    }

    /**
     * The arguments after article_id follow BaseTokenRequest's order: token, user id, client id,
     * timestamp, then sign.
     */
    public ArticleIdReq(long article_id, String access_token, Long user_id, String client_id, String timestamp, String sign) {
        super(access_token, user_id, client_id, timestamp, sign);
        this.article_id = article_id;
    }

    @Override
    public String toString() {
        return "{" +
                "client_id='" + client_id + '\'' +
                ", article_id=" + article_id +
                ", access_token='" + access_token + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }

}
