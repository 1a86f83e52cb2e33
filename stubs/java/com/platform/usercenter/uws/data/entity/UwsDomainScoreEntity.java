// Stand-in for the account platform web bridge library (uws): the trust score of a domain (its subdomains share it).
package com.platform.usercenter.uws.data.entity;

public class UwsDomainScoreEntity {
    public String domain;
    public int score;

    public UwsDomainScoreEntity(String domain, int score) {
        this.domain = domain;
        this.score = score;
    }
}
