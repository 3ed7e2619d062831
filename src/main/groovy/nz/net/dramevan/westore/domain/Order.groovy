/*
 * Persists a customer order: a link to the person who placed it, a total with two decimal places
 * that starts at 0.00, a status that starts as DRAFT, an optional payment timestamp and the
 * order's product lines.
 */
package nz.net.dramevan.westore.domain

import com.avaje.ebean.annotation.PrivateOwned
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.CascadeType
import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.FetchType
import javax.persistence.JoinColumn
import javax.persistence.ManyToOne
import javax.persistence.OneToMany
import javax.persistence.Table
import javax.persistence.Temporal
import javax.persistence.TemporalType

@Entity
@Table(name = 'osnz_order')
@JsonIgnoreProperties(ignoreUnknown = true)
class Order extends BaseDomain{

    /**
     * The owning person is fixed once the row is inserted and is left out of JSON, so serializing
     * a person with its orders does not loop back through this link.
     */
    @ManyToOne
    @JoinColumn(name='person_id', updatable = false)
    @JsonIgnore
    Person person

    @Column(scale = 2, precision = 20, columnDefinition = "Decimal(20,2) default '0.00'", name = "amount", nullable = false)
    BigDecimal amount = 0.00

    @Column(name = 'status', length = 20, nullable = false)
    OrderStatus status = OrderStatus.DRAFT

    /**
     * The order owns its lines, so removing a line from this list or deleting the order also
     * deletes the line rows.
     */
    @OneToMany(mappedBy = "order", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @PrivateOwned(cascadeRemove = true)
    List<OrderProduct> orderProducts = new ArrayList<OrderProduct>()

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "paid_on", nullable = true)
    Date paidOn
}
