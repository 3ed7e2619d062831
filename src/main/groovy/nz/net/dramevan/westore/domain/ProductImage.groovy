/*
 * Keeps one binary image for a product, with an ordering position, a title and the original
 * filename, in osnz_product_image.
 */
package nz.net.dramevan.westore.domain

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.JoinColumn
import javax.persistence.Lob
import javax.persistence.ManyToOne
import javax.persistence.Table

@Entity
@JsonIgnoreProperties(ignoreUnknown=true)
@Table(name="osnz_product_image")
class ProductImage extends BaseDomain {

    /**
     * Marked not updatable, so an image stays with the product it was first saved under.
     */
    @ManyToOne
    @JoinColumn(name="product_id", updatable=false, nullable=false)
    @JsonIgnore
    Product product

    @Column(name="position", length=2)
    int position = 0

    @Column(name="title", length=100)
    String title

    @Column(name="filename", length=100)
    String filename

    /**
     * The raw bytes go in a mediumblob column and are left out of JSON, so clients get only the
     * metadata.
     */
    @Lob
    @Column(name="image", nullable=false, columnDefinition="mediumblob")
    @JsonIgnore
    byte[] image

}
