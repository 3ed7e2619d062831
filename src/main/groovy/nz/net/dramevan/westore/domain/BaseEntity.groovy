/*
 * Base JPA superclass that gives each entity a generated id, an optimistic-lock version, audit
 * timestamps and an active flag. Lifecycle callbacks fill the timestamps before insert and before
 * update. Jackson omits version and active from JSON and skips unknown incoming fields.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.Column
import javax.persistence.GeneratedValue
import javax.persistence.GenerationType
import javax.persistence.Id
import javax.persistence.MappedSuperclass
import javax.persistence.PrePersist
import javax.persistence.PreUpdate
import javax.persistence.Temporal
import javax.persistence.TemporalType
import javax.persistence.Version

/**
 * Base entity from which all database/JPA Entities should extend.
 *
 */
@MappedSuperclass
@JsonIgnoreProperties(ignoreUnknown = true) // Ignores unknown properties in incoming JSON.
abstract class BaseEntity implements Serializable {

    /** Generated internal identifier for the object. */
    @Id
    @Column(nullable = false, name = 'id')
    @GeneratedValue(strategy = GenerationType.AUTO)
    Long id

    /**
     * The instance version, used for optimistic locking so that concurrent
     * updates of the same object can be detected. Ignored in JSON so it is not sent to a UI.
     */
    @Version
    @Column(nullable = false, name = 'version')
    @JsonIgnore
    Long version = 0L

    /**
     * Set only by onCreate; updatable = false keeps later updates from changing the column.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, name = 'created_on', updatable = false)
    Date createdOn

    @Temporal(TemporalType.TIMESTAMP)
    @Column(nullable = false, name = 'updated_on')
    Date updatedOn

    /**
     * New instances start active.
     */
    @Column(nullable = false, name = 'active')
    @JsonIgnore
    boolean active = true

    @PrePersist
    void onCreate() {
        createdOn = new Date()
        // Filled on insert too, because the column is not nullable.
        updatedOn = new Date()
    }

    @PreUpdate
    void onUpdate() {
        // Runs when JPA flushes a change to an existing row; createdOn is left as it was.
        updatedOn = new Date()
    }

}
