/*
 * Persists a content page keyed by a unique URL key, with its versions held as page bodies that
 * load eagerly in updatedOn order. The getters below narrow those bodies to active ones, then pick
 * the published or draft version from them.
 */
package nz.net.dramevan.westore.domain

import javax.persistence.CascadeType
import javax.persistence.Column
import javax.persistence.Entity
import javax.persistence.FetchType
import javax.persistence.OneToMany
import javax.persistence.OrderBy
import javax.persistence.Table
import javax.persistence.Transient

@Entity
@Table(name = "osnz_page")
class Page extends BaseDomain {
    @Column(unique = true, name = 'page_url_key', length = 100, nullable = false)
    String pageUrlKey
    @OneToMany(targetEntity = PageBody.class, mappedBy = "page", fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @OrderBy('updatedOn')
    List<PageBody> pageBodies = new ArrayList<PageBody>()
    @Column(name = "published", nullable = false)
    boolean published = false

    @Transient
    List<PageBody> getPageData() {
        // Inactive bodies stay in the mapped collection but are hidden from both version getters
        // below.
        pageBodies.findAll { PageBody pageBody -> return pageBody.active }
    }

    @Transient
    PageBody getPublishedPageBody() {
        // find returns the first match in ascending updatedOn order, or null when no active body
        // is published.
        pageData.find { PageBody pageBody -> pageBody.status == PageBodyStatus.PUBLISHED}
    }

    @Transient
    PageBody getDraftPageBody() {
        pageData.find { PageBody pageBody -> pageBody.status == PageBodyStatus.DRAFT}
    }
}
