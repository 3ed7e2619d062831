/*
 * Mapped superclass that adds to every entity extending it a version column for optimistic
 * locking, creation and update timestamps filled in by Ebean, and an active flag, while Jackson
 * skips unknown JSON properties.
 */
package nz.net.dramevan.westore.domain

import com.avaje.ebean.annotation.CreatedTimestamp
import com.avaje.ebean.annotation.UpdatedTimestamp
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.Column
import javax.persistence.MappedSuperclass
import javax.persistence.Temporal
import javax.persistence.TemporalType
import javax.persistence.Version

import nz.net.dramevan.common.ebean.domain.BaseEntity

@MappedSuperclass
@JsonIgnoreProperties(ignoreUnknown=true)
class BaseDomain extends BaseEntity {

    /**
     * Incremented on each update, so a write based on a stale row fails; kept out of JSON.
     */
    @Version
    @Column(name = "version", nullable = false)
    @JsonIgnore
    Long version = 0

    /**
     * Set once on insert and never rewritten.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created_on", updatable = false, nullable = false)
    @CreatedTimestamp
    Date createdOn

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "updated_on", nullable = false)
    @UpdatedTimestamp
    Date updatedOn

    @Column(name = "active", nullable = false)
    @JsonIgnore
    boolean active = true
}
