/*
 * Maps a store user with login credentials, contact details, a category and a role, and owns their
 * addresses and orders. Two named queries list active people newest first and find an active
 * person whose email and password both match. Before each update the entity drops inactive orders
 * and addresses from its lists. Both lists use orphan removal and private ownership, so the
 * dropped children can be deleted rather than kept.
 */
package nz.net.dramevan.westore.domain

import com.avaje.ebean.annotation.PrivateOwned
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import javax.persistence.CascadeType
import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.FetchType
import javax.persistence.JoinColumn
import javax.persistence.ManyToOne
import javax.persistence.NamedQueries
import javax.persistence.NamedQuery
import javax.persistence.OneToMany
import javax.persistence.OrderBy
import javax.persistence.PreUpdate
import javax.persistence.Table

@Entity
@Table(name = 'osnz_person')
@NamedQueries([
    @NamedQuery(
        name="Person.findAll",
        query = "SELECT OBJECT(p) FROM Person p WHERE p.active=true ORDER BY p.createdOn DESC"),
        @NamedQuery(
                name="Person.canLoginByEmail",
                query = "SELECT OBJECT(p) FROM Person p WHERE p.email=:email AND p.password=:password AND p.active=true")
])
@JsonIgnoreProperties(ignoreUnknown = true)
class Person extends BaseDomain {

    @Column(name = "name", length = 100, nullable = false)
    String name

    /**
     * Accepted from incoming JSON but never written out in responses.
     */
    @Column(name = "password", length = 100, nullable = false)
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    String password

    @Column(unique = true, name = "email", length = 100, nullable = false)
    String email

    @Column(unique = true, name = "mobile", length = 50, nullable = false)
    String mobile

    @Column(name = "wechat", length = 100, nullable = true)
    String wechat

    @OneToMany(mappedBy = "person", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy(value='created_on')
    @JsonIgnore
    @PrivateOwned(cascadeRemove = true)
    List<PersonAddress> addressList = new ArrayList<PersonAddress>()

    /**
     * Loaded along with the person. The cascades exclude REMOVE, so deleting a person leaves the
     * category row in place.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = [CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH] )
    @JoinColumn(name = "person_category_id", nullable = true)
    PersonCategory category

    @OneToMany(mappedBy = "person", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy(value='created_on')
    @PrivateOwned(cascadeRemove = true)
    List<Order> orderList = new ArrayList<Order>()

    @Column(name = "role", length = 20, nullable = false)
    PersonRole role = PersonRole.BUYER

    /**
     * Declared public, so Groovy makes this a plain field with no generated getter or setter.
     */
    @Column(name = "verified_email", nullable = false)
    public boolean hasVerifiedEmail = false

    @Column(name = "verified_mobile", nullable = false)
    public boolean hasVerifiedMobile = false

    /**
     * Runs as a JPA pre-update callback, so the pruning happens only when an existing person is
     * updated, never on the first insert.
     */
    @PreUpdate
    void beforeUpdate() {
        polishOrder()
        polishAddress()
    }

    void polishOrder() {
        // For example, orders whose active flags are true, false, true leave the first and third
        // in the list.
        orderList.removeAll({ Order order -> !order.active })
    }

    void polishAddress() {
        addressList.removeAll({ PersonAddress personAddress -> !personAddress.active })
    }
}
